/* Stand-in for Realm's configuration (see Realm.java); the in-memory store never migrates, so it keeps nothing. */
package io.realm;

public class RealmConfiguration {

    public static class Builder {

        public Builder migration(RealmMigration migration) {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration();
        }
    }
}

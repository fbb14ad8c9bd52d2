/* Stand-in for Realm's configuration (see Realm.java): holds the migration it is given. */
package io.realm;

public class RealmConfiguration {

    final RealmMigration migration;

    RealmConfiguration(RealmMigration migration) {
        this.migration = migration;
    }

    public static class Builder {
        private RealmMigration migration;

        public Builder migration(RealmMigration migration) {
            this.migration = migration;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(migration);
        }
    }
}

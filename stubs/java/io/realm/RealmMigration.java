/* Stand-in for Realm's schema migration hook (see Realm.java); the in-memory store never migrates. */
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}

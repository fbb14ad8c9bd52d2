/*
 * Provides the Realm migration hook, which receives the open database along with its old and new
 * schema version numbers.
 */
package com.obrolin.unionlife.premium_calculator.realm;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;

public class Migration implements RealmMigration {
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        // DynamicRealm exposes an editable schema
        realm.getSchema();
    }

}

package com.obrolin.unionlife;

import android.app.Application;

import com.obrolin.unionlife.premium_calculator.realm.Migration;
import com.orhanobut.hawk.Hawk;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * Sets up the Realm store of the premium calculator's rate tables and the Hawk key-value store.
 */
public class UnionLifeApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Realm.init(this);
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().migration(new Migration()).build());
        Hawk.init(this).build();
    }
}

/* Stand-in for Realm's editable schema (see Realm.java); the in-memory store has none to edit. */
package io.realm;

public class RealmSchema {
}

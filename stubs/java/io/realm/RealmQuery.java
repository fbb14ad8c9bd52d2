/* Stand-in for Realm's query (see Realm.java): filters the stored rows of one class by field. */
package io.realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E> {

    interface Condition {
        boolean matches(Object row);
    }

    private final Class<E> type;
    private final List<Condition> conditions = new ArrayList<>();

    RealmQuery(Class<E> type) {
        this.type = type;
    }

    public RealmQuery<E> equalTo(final String field, final String value) {
        conditions.add(new Condition() {
            @Override
            public boolean matches(Object row) {
                // A field name that doesn't exist fails only here, while rows are matched, so an
                // empty table never reports it; Realm instead rejects an unknown field as soon as
                // the condition is added.
                return Objects.equals(Realm.value(row, field), value);
            }
        });
        return this;
    }

    public RealmQuery<E> lessThanOrEqualTo(final String field, final double value) {
        conditions.add(new Condition() {
            @Override
            public boolean matches(Object row) {
                return ((Number) Realm.value(row, field)).doubleValue() <= value;
            }
        });
        return this;
    }

    public RealmQuery<E> greaterThanOrEqualTo(final String field, final double value) {
        conditions.add(new Condition() {
            @Override
            public boolean matches(Object row) {
                return ((Number) Realm.value(row, field)).doubleValue() >= value;
            }
        });
        return this;
    }

    List<E> run() {
        List<E> found = new ArrayList<>();
        for (E row : Realm.rows(type)) {
            boolean matches = true;
            for (Condition condition : conditions) {
                matches &= condition.matches(row);
            }
            if (matches) {
                found.add(row);
            }
        }
        return found;
    }

    /** The first matching row, or null. */
    public E findFirst() {
        List<E> found = run();
        return found.isEmpty() ? null : found.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this);
    }
}

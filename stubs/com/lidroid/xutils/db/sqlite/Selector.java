// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry here serves: a query of one entity
// class, its conditions kept apart from their values, which go to SQLite as parameters.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class Selector {
    private final Class<?> entityType;
    private final StringBuilder where = new StringBuilder();
    private final List<String> args = new ArrayList<String>();
    private String orderBy;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(String column, String op, Object value) {
        return and(column, op, value);
    }

    public Selector and(String column, String op, Object value) {
        where.append(where.length() == 0 ? " WHERE " : " AND ").append('"').append(column).append("\" ").append(op).append(" ?");
        args.add(value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value));
        return this;
    }

    public Selector orderBy(String column) {
        orderBy = column;
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public String toSql(String table) {
        return "SELECT * FROM \"" + table + "\"" + where + (orderBy == null ? "" : " ORDER BY \"" + orderBy + "\"");
    }

    public String[] getArgs() {
        return args.toArray(new String[0]);
    }
}

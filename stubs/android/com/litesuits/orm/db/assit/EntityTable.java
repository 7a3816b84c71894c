// Working replacement of LiteOrm's EntityTable for this app: only the members the app calls.
package com.litesuits.orm.db.assit;

import android.content.ContentValues;
import android.database.Cursor;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * How one entity class maps to a table: the table is named by @Table or the class's simple name;
 * every non-static, non-transient field of type String, int, long, boolean, double, float (or
 * their boxes), in this class and its superclasses, is a column named by @Column or the field
 * name. The key is the @PrimaryKey field, else a field called "id" or "_id".
 */
final class EntityTable {

    enum Kind {
        STRING("TEXT"),
        INT("INTEGER"),
        LONG("INTEGER"),
        BOOLEAN("INTEGER"),
        DOUBLE("REAL"),
        FLOAT("REAL");

        final String sqlType;

        Kind(String sqlType) {
            this.sqlType = sqlType;
        }
    }

    static final class Property {
        final Field field;
        final String column;
        final Kind kind;

        Property(Field field, String column, Kind kind) {
            this.field = field;
            this.column = column;
            this.kind = kind;
        }

        Object get(Object entity) {
            try {
                return field.get(entity);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException("Cannot read " + field, e);
            }
        }

        void set(Object entity, Object value) {
            try {
                field.set(entity, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException("Cannot write " + field, e);
            }
        }
    }

    private static final Map<Class<?>, EntityTable> CACHE =
            new ConcurrentHashMap<Class<?>, EntityTable>();

    final Class<?> type;
    final String name;
    final List<Property> properties;
    /** Null when the class has no key. */
    final Property key;
    final boolean autoIncrement;

    private EntityTable(Class<?> type) {
        this.type = type;
        Table table = type.getAnnotation(Table.class);
        this.name = table != null && table.value().length() > 0 ? table.value() : type.getSimpleName();

        List<Class<?>> hierarchy = new ArrayList<Class<?>>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            hierarchy.add(0, c);
        }
        List<Property> found = new ArrayList<Property>();
        Set<String> columns = new HashSet<String>();
        Property annotatedKey = null;
        AssignType annotatedAssign = null;
        Property namedKey = null;
        for (Class<?> c : hierarchy) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)
                        || field.isSynthetic()) {
                    continue;
                }
                Kind kind = kindOf(field.getType());
                if (kind == null) {
                    continue;
                }
                Column column = field.getAnnotation(Column.class);
                String columnName = column != null && column.value().length() > 0
                        ? column.value() : field.getName();
                if (!columns.add(columnName.toLowerCase())) {
                    continue;
                }
                field.setAccessible(true);
                Property property = new Property(field, columnName, kind);
                found.add(property);
                PrimaryKey primaryKey = field.getAnnotation(PrimaryKey.class);
                if (primaryKey != null && annotatedKey == null) {
                    annotatedKey = property;
                    annotatedAssign = primaryKey.value();
                } else if (namedKey == null
                        && ("id".equals(field.getName()) || "_id".equals(field.getName()))) {
                    namedKey = property;
                }
            }
        }
        this.properties = Collections.unmodifiableList(found);
        this.key = annotatedKey != null ? annotatedKey : namedKey;
        boolean integerKey = key != null && (key.kind == Kind.INT || key.kind == Kind.LONG);
        if (annotatedKey != null) {
            this.autoIncrement = annotatedAssign == AssignType.AUTO_INCREMENT && integerKey;
        } else {
            this.autoIncrement = integerKey;
        }
    }

    static EntityTable of(Class<?> type) {
        EntityTable table = CACHE.get(type);
        if (table == null) {
            table = new EntityTable(type);
            CACHE.put(type, table);
        }
        return table;
    }

    private static Kind kindOf(Class<?> type) {
        if (type == String.class) {
            return Kind.STRING;
        } else if (type == int.class || type == Integer.class) {
            return Kind.INT;
        } else if (type == long.class || type == Long.class) {
            return Kind.LONG;
        } else if (type == boolean.class || type == Boolean.class) {
            return Kind.BOOLEAN;
        } else if (type == double.class || type == Double.class) {
            return Kind.DOUBLE;
        } else if (type == float.class || type == Float.class) {
            return Kind.FLOAT;
        }
        // Any other field type gets null here, so the constructor skips that field and it is never
        // written or read back; LiteOrm itself also stores further types, such as byte arrays in
        // BLOB columns.
        return null;
    }

    String createTableSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                .append(quote(name)).append(" (");
        for (int i = 0; i < properties.size(); i++) {
            Property property = properties.get(i);
            if (i > 0) {
                sql.append(", ");
            }
            sql.append(quote(property.column)).append(' ').append(property.kind.sqlType);
            if (property == key) {
                sql.append(autoIncrement ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
        }
        return sql.append(')').toString();
    }

    String addColumnSql(Property property) {
        return "ALTER TABLE " + quote(name) + " ADD COLUMN " + quote(property.column) + ' '
                + property.kind.sqlType;
    }

    /** True when the key is auto-assigned and the entity has none yet (0 or null). */
    boolean needsGeneratedKey(Object entity) {
        if (!autoIncrement) {
            return false;
        }
        Object value = key.get(entity);
        return value == null || ((Number) value).longValue() == 0;
    }

    ContentValues toValues(Object entity, boolean withKey) {
        ContentValues values = new ContentValues();
        for (Property property : properties) {
            if (property == key && !withKey) {
                continue;
            }
            Object value = property.get(entity);
            if (value == null) {
                values.putNull(property.column);
                continue;
            }
            switch (property.kind) {
                case STRING:
                    values.put(property.column, (String) value);
                    break;
                case INT:
                    values.put(property.column, (Integer) value);
                    break;
                case LONG:
                    values.put(property.column, (Long) value);
                    break;
                case BOOLEAN:
                    values.put(property.column, ((Boolean) value) ? 1 : 0);
                    break;
                case DOUBLE:
                    values.put(property.column, (Double) value);
                    break;
                case FLOAT:
                    values.put(property.column, (Float) value);
                    break;
                default:
                    break;
            }
        }
        return values;
    }

    /** Writes a generated row id into the entity's key field. */
    void setGeneratedKey(Object entity, long rowId) {
        if (key.kind == Kind.INT) {
            key.set(entity, (int) rowId);
        } else {
            key.set(entity, rowId);
        }
    }

    String keyValue(Object entity) {
        Object value = key.get(entity);
        if (value instanceof Boolean) {
            return ((Boolean) value) ? "1" : "0";
        }
        return value == null ? null : String.valueOf(value);
    }

    Object newEntity() {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(type + " needs a constructor without arguments", e);
        }
    }

    Object readRow(Cursor cursor) {
        Object entity = newEntity();
        for (Property property : properties) {
            int index = cursor.getColumnIndex(property.column);
            if (index < 0) {
                continue;
            }
            if (cursor.isNull(index)) {
                if (!property.field.getType().isPrimitive()) {
                    property.set(entity, null);
                }
                continue;
            }
            switch (property.kind) {
                case STRING:
                    property.set(entity, cursor.getString(index));
                    break;
                case INT:
                    property.set(entity, cursor.getInt(index));
                    break;
                case LONG:
                    property.set(entity, cursor.getLong(index));
                    break;
                case BOOLEAN:
                    property.set(entity, cursor.getInt(index) != 0);
                    break;
                case DOUBLE:
                    property.set(entity, cursor.getDouble(index));
                    break;
                case FLOAT:
                    property.set(entity, cursor.getFloat(index));
                    break;
                default:
                    break;
            }
        }
        return entity;
    }

    static String quote(String identifier) {
        return '"' + identifier.replace("\"", "\"\"") + '"';
    }
}

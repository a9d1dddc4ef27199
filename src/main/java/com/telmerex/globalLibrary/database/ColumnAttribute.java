/*
 * Turns one reflected field and its Column annotation into a column description: SQL storage
 * class, name, length, primary-key and autoincrement flags, and default value. The constructor
 * does all the work. It tries the three private type checks in float, integer, text order and
 * takes the first that returns a nonzero value.
 */
package com.telmerex.globalLibrary.database;

import com.telmerex.globalLibrary.database.annotation.Column;

import java.lang.reflect.Field;
import java.util.Date;

public class ColumnAttribute {
    public Field field;
    public String name;
    public int length;
    public String type;
    public boolean autoincrement;
    public boolean primary;
    public String defaultValue;
    /**
     * When column is null, only the field is stored and made accessible, and every other member
     * keeps its Java default. A field type that no check matches leaves type null and length 0.
     */
    public ColumnAttribute(Field field, Column column) {
        this.field = field;
        this.field.setAccessible(true);
        if(column != null) {
            name = column.name();
            // A blank or whitespace-only annotation name falls back to the field's own name.
            if(name.trim().length() <= 0){
                name = field.getName();
            }
            field.setAccessible(true);
            Class<?> type = field.getType();
            if(isSQLFloat(type) > 0) {
                this.type = "REAL";
                length = 0;
            } else if((length = isSQLInteger(type)) > 0) {
                this.type = "INTEGER";
            } else if(isSQLString(type) > 0) {
                this.type = "TEXT";
                length = 0;
            }
            this.primary = column.primary();
            this.autoincrement = column.autoincrement();
            // Requiring length > 0 limits this rule to INTEGER columns, so a String field named id
            // keeps the annotation's own flags.
            if(("id".equalsIgnoreCase(name) || "_id".equalsIgnoreCase(name)) && length > 0) {
                primary = true;
                autoincrement = true;
            }
            defaultValue = column.defaultValue();
            // Annotation members cannot hold null, so the text null stands for no default.
            if("null".equals(defaultValue)) {
                defaultValue = null;
            }
        }
    }

    private int isSQLFloat(Class<?> type) {
        int result = 0;
        if(Double.class.equals(type) || Double.TYPE.equals(type)) {
            result = 1;
        } else if(Float.class.equals(type) || Float.TYPE.equals(type)) {
            result = 1;
        }
        return result;
    }

    // Returns the byte size of an integer-like column type, or 0 if the type is not integer-like.
    private int isSQLInteger(Class<?> type) {
        int result = 0;
        if(Boolean.class.equals(type) || Boolean.TYPE.equals(type)) {
            result = 1;
        } else if(Integer.class.equals(type) || Integer.TYPE.equals(type)) {
            result = 4;
        } else if(Long.class.equals(type) || Long.TYPE.equals(type)) {
            result = 8;
        } else if(Date.class.equals(type) || java.sql.Date.class.equals(type)) {
            result = 8;
        }
        return result;
    }

    private int isSQLString(Class<?> type) {
        int result = 0;
        if(String.class.equals(type) || Character.class.equals(type) || Character.TYPE.equals(type)) {
            result = 1;
        }
        return result;
    }
}

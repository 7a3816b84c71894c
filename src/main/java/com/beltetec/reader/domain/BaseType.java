package com.beltetec.reader.domain;

/**
 * Common parent of the reply beans and stored rows. It holds no fields, so OrmLite finds no
 * columns here and Gson reads nothing into it.
 */
public class BaseType {
}

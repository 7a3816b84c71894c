package com.beltetec.reader.domain.user;

import com.beltetec.reader.domain.BaseType;

/**
 * Reply of the personal page call. The screens only need to know that it arrived.
 */
public class PersonPage extends BaseType {
}

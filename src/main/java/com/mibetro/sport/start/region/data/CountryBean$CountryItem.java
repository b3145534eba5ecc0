/*
 * Serializable holder for one country entry with its name, country and pinyin strings.
 */
package com.mibetro.sport.start.region.data;

import java.io.Serializable;

public class CountryBean$CountryItem implements Serializable {
    public String name;

    public String country;

    public String pinyin;
}

/*
 * Converts between Gender constants and their int type codes, 0 for Male and 1 for Female.
 */
package com.xiaomi.wear.common.fitness.data.profile;

public enum Gender {
    Male(0), Female(1);

    private final int typeCode;

    Gender(int typecode) {
        this.typeCode = typecode;
    }

    public int getTypeCode() {
        return this.typeCode;
    }

    public static Gender getType(int code) {
        Gender[] genders = Gender.class.getEnumConstants();
        int count = genders.length;

        for(int index = 0; index < count; ++index) {
            Gender gender = genders[index];
            if(gender.typeCode == code) {
                return gender;
            }
        }

        // Any unmatched code, such as 2 or -1, decodes as Male.
        return Male;
    }
}

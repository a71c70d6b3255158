/*
 * Checks strings against fixed regular expressions chosen by enum constant. Each constant supplies
 * its pattern through getRegex, and IsMatche applies Pattern.matches, which requires the whole
 * string to match.
 */
package com.cyvelor.zh.utils;

import java.util.regex.Pattern;

/**
 * 正则校验
 */
public class ZValidate {

    /**
     * The pattern is compiled again on every call, and a null str throws.
     */
    public static boolean IsMatche(ValidateType type, String str) {
        return Pattern.matches(type.getRegex(), str);
    }

    public static enum ValidateType {
        MOBILE {
            @Override
            public String getRegex() {
                // Eleven digits starting with 1.
                return "^1\\d{10}$";
            }
        },
        PHONE {
            @Override
            public String getRegex() {
                // An optional three- or four-digit area code with an optional hyphen, followed by
                // seven or eight digits.
                return "(^(\\d{3,4}-{0,1})?\\d{7,8})$";
            }
        },
        EMAIL {
            @Override
            public String getRegex() {
                return "\\w+@(\\w+\\.)+[a-z]{2,3}";
            }
        },

        PASSWORD {
            @Override
            public String getRegex() {
                return "^[0-9a-zA-Z]{6,20}$";
            }
        },
        NAME {
            @Override
            public String getRegex() {
                return "人名";
            }
        },
        COMPANY {
            @Override
            public String getRegex() {
                return "公司名";
            }
        },
        SPACE {
            @Override
            public String getRegex() {
                // True for any string containing at least one whitespace character.
                return "^.*\\s.*$";
            }
        };

        public abstract String getRegex();

    }
}

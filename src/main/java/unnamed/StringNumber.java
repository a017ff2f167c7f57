/*
 * Number that keeps the text it was parsed from and parses it again on each call into the
 * requested primitive type.
 */
package unnamed;

import java.math.BigDecimal;

/**
 * 以字符串保存的Number
 */
public final class StringNumber extends Number {
    /**
     * 原始字符串
     */
    public final String rawValue;

    /**
     * 构造函数
     *
     * @param value 数字字符串
     */
    public StringNumber(String value) {
        this.rawValue = value;
    }

    @Override
    public double doubleValue() {
        return Double.parseDouble(this.rawValue);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof StringNumber) {
            StringNumber o = (StringNumber) obj;
            // Equality and hashing use the raw text, so "1.0" and "1" are different even though
            // their values match.
            return this.rawValue == o.rawValue || this.rawValue.equals(o.rawValue);
        }
        return false;
    }

    @Override
    public float floatValue() {
        return Float.parseFloat(this.rawValue);
    }

    @Override
    public int hashCode() {
        return this.rawValue.hashCode();
    }

    @Override
    public int intValue() {
        // int parsing first, then long cut to its low 32 bits, then BigDecimal; "4294967297" fails
        // as int, parses as long and returns 1, while "2.9" reaches BigDecimal and returns 2.
        try {
            return Integer.parseInt(this.rawValue);
        } catch (NumberFormatException e) {
            try {
                long longValue = Long.parseLong(this.rawValue);
                return (int) longValue;
            } catch (NumberFormatException e2) {
                /* ignore */
            }
            return new BigDecimal(this.rawValue).intValue();
        }
    }

    @Override
    public long longValue() {
        try {
            return Long.parseLong(this.rawValue);
        } catch (NumberFormatException e) {
            /* ignore */
        }
        // Text such as "1e3" goes through BigDecimal, which throws NumberFormatException if the
        // text is not numeric at all.
        return new BigDecimal(this.rawValue).longValue();
    }

    @Override
    public String toString() {
        return this.rawValue;
    }

    private Object writeReplace() {
        // Java serialization writes a BigDecimal in place of this object, so it comes back as
        // BigDecimal.
        return new BigDecimal(this.rawValue);
    }
}

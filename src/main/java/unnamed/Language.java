/*
 * Tags each supported language with a short code; getCode returns empty text for null.
 */
package unnamed;

// 语言枚举
public enum Language {
    CHINESE("ch"),
    ENGLISH("en"),
    CHINESE_TRADITIONAL("ch_tr");
    public String code;
    Language(String code) {
        this.code = code;
    }

    public String getCode() {
        return code == null ? "" : code;
    }
}

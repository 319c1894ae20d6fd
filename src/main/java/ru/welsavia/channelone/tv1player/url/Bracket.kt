/*
 * Enumerates square-bracket placeholder keys, each holding the exact token text to look for in a
 * URL, such as "[TIMESTAMP]".
 */
package ru.welsavia.channelone.tv1player.url

enum class Bracket(val bracketKey: String) {
    MEDIAPLAYHEAD("[MEDIAPLAYHEAD]"),
    TIMESTAMP("[TIMESTAMP]"),
    CACHEBUSTING("[CACHEBUSTING]"),
    IFA("[IFA]"),
    IFATYPE("[IFATYPE]"),
    CLIENTUA("[CLIENTUA]"),
    DOMAIN("[DOMAIN]"),
    PAGEURL("[PAGEURL]"),
    APPBUNDLE("[APPBUNDLE]"),
    VASTVERSIONS("[VASTVERSIONS]"),
    PLAYERSIZE("[PLAYERSIZE]"),
    DEVICE_VENDOR("[DEVICE_VENDOR]"),
    DEVICE_MODEL("[DEVICE_MODEL]"),
    USER_BROWSER("[USER_BROWSER]"),
    USER_BROWSER_VER_MAJOR("[USER_BROWSER_VER_MAJOR]"),
    USER_BROWSER_VER_MINOR("[USER_BROWSER_VER_MINOR]"),
    USER_OS_NAME("[USER_OS_NAME]"),
    USER_OS_VER_MAJOR("[USER_OS_VER_MAJOR]"),
    USER_OS_VER_MINOR("[USER_OS_VER_MINOR]"),
    EXPAND_BUTTON_KEY_CODE("[EXPAND_BUTTON_KEY_CODE]"),
    SDK_VERSION("[SDK_VERSION]"),
    /**
     * Unlike the other entries, this key is the regular expression \[.*?\], not literal text. Its
     * lazy quantifier matches one token at a time, so "[A]x[B]" yields "[A]" and "[B]" rather than
     * the whole span.
     */
    UNKNOWN_BRACKET("\\[.*?\\]")
}

package com.jaldarel.zatsugakuou

/**
 * The level names and the strings built by the methods below are fixed Japanese, whatever the
 * constructor fields hold.
 */
data class Copy(
    val appName: String,
    val tagline: String,
    val start: String,
    val home: String,
    val review: String,
    val settings: String,
    val currentLevel: String,
    val share: String,
    val quiz: String,
    val quit: String,
    val next: String,
    val correct: String,
    val wrong: String,
    val noReview: String,
    val noReviewBody: String,
    val difficulty: String,
    val sound: String,
    val soundEffects: String,
    val interests: String,
    val localTopics: String,
    val localDescription: String,
    val notifications: String,
    val about: String,
    val privacy: String,
    val support: String,
    val reset: String,
    val resetConfirm: String,
    val cancel: String,
    val bankUnavailable: String,
    val selectInterests: String,
    val selectInterestsBody: String,
    val selectAll: String,
    val continueText: String,
    val save: String,
    val privacyBody: String,
    val operator: String,
    val website: String,
    val random: String,
    val beginner: String,
    val intermediate: String,
    val advanced: String,
    val updateNow: String,
    val later: String,
) {
    /**
     * The when has no else, so adding a Level constant will not compile until it gets a name here.
     */
    fun level(level: Level) = when (level) {
        Level.BRONZE -> "ブロンズ"
        Level.SILVER -> "シルバー"
        Level.GOLD -> "ゴールド"
        Level.PLATINUM -> "プラチナ"
        Level.DIAMOND -> "ダイヤモンド"
    }

    /**
     * A null count means no higher level exists and yields the top-level text. Any Int, including
     * 0 or negative, is printed as given.
     */
    fun remaining(count: Int?) =
        count?.let { "次のレベルまであと${it}問正解" } ?: "最高レベル達成"

    fun question(number: Int) = "問題 $number"

    fun shareMessage(level: Level) =
        "雑学王で現在のレベルは${level(level)}です！"
}

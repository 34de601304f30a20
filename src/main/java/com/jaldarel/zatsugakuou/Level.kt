package com.jaldarel.zatsugakuou

enum class Level(val threshold: Int, val color: Long) {
    BRONZE(0, 0xFFA86133), SILVER(100, 0xFF8B8F99), GOLD(300, 0xFFF59E0B), PLATINUM(600, 0xFF23B5C6), DIAMOND(1000, 0xFF5B55E7);
    /**
     * Returns the answers still needed for the next level, e.g. SILVER at 250 correct gives 50. It
     * is never negative and is null at DIAMOND.
     */
    fun remaining(correct: Int): Int? = when (this) {
        BRONZE -> SILVER.threshold - correct
        SILVER -> GOLD.threshold - correct
        GOLD -> PLATINUM.threshold - correct
        PLATINUM -> DIAMOND.threshold - correct
        DIAMOND -> null
    }?.coerceAtLeast(0)
    companion object {
        // Negative counts fall to BRONZE.
        fun from(correct: Int): Level = when {
            correct < SILVER.threshold -> BRONZE
            correct < GOLD.threshold -> SILVER
            correct < PLATINUM.threshold -> GOLD
            correct < DIAMOND.threshold -> PLATINUM
            else -> DIAMOND
        }
    }
}

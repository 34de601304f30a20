/*
 * Supplies the fixed Japanese UI strings through one Copy value built by copyFor, plus small
 * formatters. Copy's methods build text that depends on game data: level names, the count still
 * needed for the next level, question numbers, and the share message, which reuses the level name.
 * interestName maps each Interest to its display label outside Copy.
 */
package com.jaldarel.zatsugakuou

/**
 * One field per on-screen label or message, each set by copyFor.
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
    val achievement: String,
    val answered: String,
    val streak: String,
    val nextGoal: String,
    val continueUnchecked: String,
    val allClear: String,
    val onlineQuiz: String,
    val interestSaveOnly: String,
    val appDescription: String,
    val dataDescription: String,
    val announcement: String,
    val update: String,
    val updateDescription: String,
    val updateRequired: String,
) {
    // The when lists every Level with no else branch, so adding a Level entry stops compilation
    // until it gets a name here.
    fun level(level: Level) = when (level) {
        Level.BRONZE -> "ブロンズ"
        Level.SILVER -> "シルバー"
        Level.GOLD -> "ゴールド"
        Level.PLATINUM -> "プラチナ"
        Level.DIAMOND -> "ダイヤモンド"
    }

    // A null count means there is no next level. With 5, the text asks for 5 more correct answers;
    // with null, it reports that the top level has been reached.
    fun remaining(count: Int?) =
        count?.let { "次のレベルまであと${it}問正解" } ?: "最高レベル達成"

    // The number is shown as given, so callers decide whether counting starts at 1.
    fun question(number: Int) = "問題 $number"

    // Builds on level(), so the shared text uses the same level names as the screen.
    fun shareMessage(level: Level) =
        "雑学王で現在のレベルは${level(level)}です！"
}

/**
 * Takes no arguments and returns the same Japanese strings each time, building a new Copy on every
 * call.
 */
fun copyFor(): Copy = Copy(
    appName = "雑学王", tagline = "雑談力を、伸ばし続ける。", start = "クイズを始める", home = "ホーム", review = "復習",
    settings = "設定", currentLevel = "現在のレベル", share = "レベルをシェア", quiz = "クイズ", quit = "やめる",
    next = "次の問題", correct = "正解！", wrong = "不正解",
    noReview = "復習する問題はありません", noReviewBody = "間違えた問題がここに表示されます。",
    difficulty = "問題の難易度", sound = "サウンド", soundEffects = "効果音",
    interests = "興味のある分野", localTopics = "日本の話題を優先する", localDescription = "日本の話題を約70％、世界の雑学を約30％の割合で出題します。",
    notifications = "通知", about = "アプリについて", privacy = "プライバシーポリシー", support = "お問い合わせ",
    reset = "学習データをリセット", resetConfirm = "回答数、レベル、復習リスト、回答済み問題を削除しますか？", cancel = "キャンセル",
    bankUnavailable = "問題データを読み込めませんでした。", selectInterests = "興味のある分野は？", selectInterestsBody = "1つ以上選んでください。興味に合わせて出題します。",
    selectAll = "すべて選択", continueText = "はじめる", save = "保存",
    privacyBody = "氏名、メールアドレス、位置情報は収集しません。学習履歴は端末内に保存し、サービス改善のため問題IDと選択回答のみ匿名送信します。",
    operator = "運営会社：サンプル株式会社", website = "公式サイトを見る",
    random = "ランダム", beginner = "初級", intermediate = "中級", advanced = "上級",
    updateNow = "今すぐアップデート", later = "あとで",
    achievement = "実績", answered = "回答数", streak = "連続正解", nextGoal = "次の目標",
    continueUnchecked = "未回答の問題から続ける", allClear = "全問クリア！", onlineQuiz = "オンライン問題",
    interestSaveOnly = "保存のみ", appDescription = "毎日の雑学クイズで、会話のネタを増やすアプリです。",
    dataDescription = "学習データは端末内に保存されます。", announcement = "お知らせ",
    update = "アップデート", updateDescription = "新しいバージョンがあります。", updateRequired = "このバージョンは使えなくなりました。アップデートしてください。",
)

/**
 * Like Copy.level, this is an exhaustive when: a new Interest entry needs a label here before the
 * code compiles.
 */
fun interestName(interest: Interest): String = when (interest) {
    Interest.FOOD -> "食べ物"
    Interest.SCIENCE -> "科学"
    Interest.NATURE -> "自然・生き物"
    Interest.HISTORY -> "歴史・文化"
    Interest.TRAVEL -> "旅行・地理"
    Interest.TECHNOLOGY -> "テクノロジー"
    Interest.ENTERTAINMENT -> "エンタメ"
    Interest.LANGUAGE -> "ことば・社会"
}

package com.jaldarel.zatsugakuou

data class Copy(
    val appTitle: String, val appSubtitle: String, val home: String, val quiz: String, val wrong: String, val settings: String,
    val currentLevel: String, val achievement: String, val answered: String, val streak: String,
    val nextGoal: String, val continueUnchecked: String, val allClear: String,
    val noWrong: String, val wrongDescription: String,
    val difficulty: String, val sound: String, val notification: String,
    val interestSettings: String, val localTopics: String, val localDescription: String, val onlineQuiz: String,
    val about: String, val privacyPolicy: String, val contact: String,
    val resetProgress: String, val resetDescription: String, val cancel: String,
    val loadFailed: String, val interestOnboarding: String, val interestDescription: String, val interestSaveOnly: String,
    val appDescription: String, val dataDescription: String, val privacyDescription: String,
    val operator: String, val officialSite: String, val announcement: String,
    val update: String, val updateDescription: String, val updateRequired: String, val updateNow: String, val later: String,
)

fun copyFor(): Copy = Copy(
    "", "雑談力を、伸ばし続ける。", "", "", "", "",
    "現在のレベル", "", "", "",
    "", "", "",
    "復習する問題はありません", "間違えた問題がここに表示されます。",
    "問題の難易度", "", "",
    "興味のある分野", "日本の話題を優先する", "日本の話題を約70％、世界の雑学を約30％の割合で出題します。", "",
    "アプリについて", "プライバシーポリシー", "お問い合わせ",
    "学習データをリセット", "回答数、レベル、復習リスト、回答済み問題を削除しますか？", "",
    "問題データを読み込めませんでした。", "興味のある分野は？", "1つ以上選んでください。興味に合わせて出題します。", "",
    "", "", "氏名、メールアドレス、位置情報は収集しません。学習履歴は端末内に保存し、サービス改善のため問題IDと選択回答のみ匿名送信します。",
    "運営会社：サンプル株式会社", "公式サイトを見る", "",
    "", "", "", "今すぐアップデート", "",
)

fun interestName(interest: Interest): String = when (interest) {
    Interest.FOOD -> ""
    Interest.SCIENCE -> ""
    Interest.NATURE -> ""
    Interest.HISTORY -> ""
    Interest.TRAVEL -> ""
    Interest.TECHNOLOGY -> "テクノロジー"
    Interest.ENTERTAINMENT -> ""
    Interest.LANGUAGE -> "ことば・社会"
}

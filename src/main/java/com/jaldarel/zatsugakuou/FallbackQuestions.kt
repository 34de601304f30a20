/*
 * Holds a fixed set of twelve Japanese trivia questions (a01 to a12), each built through the
 * private helper q. The helper fills in the locale and the topic scope, so each entry states only
 * its id, category, interest, difficulty, prompt, choices, answer index and explanation. Every
 * entry uses JAPANESE_LOCALE and TopicScope.GLOBAL.
 */
package com.jaldarel.zatsugakuou

object FallbackQuestions {
    /**
     * Each entry has four choices, and its answer is a zero-based index into them. For example,
     * a10 has answer 2, which selects "3つ" and matches its explanation. A new entry's index must
     * stay within 0..3.
     */
    val japanese = listOf(
        q("a01", "生き物の意外", Interest.NATURE, Difficulty.BEGINNER, "タラバガニの脚は、見た目では何本？", listOf("6本", "8本", "10本", "12本"), 1, "タラバガニはヤドカリの仲間。最後の1対が甲羅の中に隠れているため、外からは8本に見えます。"),
        q("a02", "食べ物・キッチン", Interest.FOOD, Difficulty.BEGINNER, "電子レンジで温まりやすい部分は？", listOf("食品の中心だけ", "水分の多い部分", "必ず表面", "容器だけ"), 1, "マイクロ波は食品中の水分子などを動かし、熱を生みます。"),
        q("a03", "からだのふしぎ", Interest.SCIENCE, Difficulty.BEGINNER, "くしゃみのとき目を閉じやすい主な理由は？", listOf("反射運動", "目が乾くから", "眠くなるから", "音を小さくするため"), 0, "くしゃみは複数の筋肉が連動する反射で、まぶたも反射的に閉じやすくなります。"),
        q("a04", "スマホ・デジタル", Interest.TECHNOLOGY, Difficulty.INTERMEDIATE, "QRコードを開発した日本企業は？", listOf("デンソーウェーブ", "NASA", "気象庁", "JR東日本"), 0, "1994年、デンソーウェーブが自動車部品の管理を効率化するために開発しました。"),
        q("a05", "家の中の科学", Interest.SCIENCE, Difficulty.BEGINNER, "冷たいコップの外側につく水滴は、どこから来る？", listOf("コップの中", "空気中の水蒸気", "ガラスの成分", "テーブル"), 1, "空気中の水蒸気が冷やされ、液体の水になったものです。"),
        q("a06", "ことば・マナー", Interest.LANGUAGE, Difficulty.INTERMEDIATE, "『役不足』の本来の意味は？", listOf("本人の力量に対して役が軽い", "本人の力量が足りない", "人手不足", "役が多すぎる"), 0, "本来は、能力の高い人に対して役目が軽すぎる、という意味です。"),
        q("a07", "街・移動", Interest.TRAVEL, Difficulty.BEGINNER, "日本の信号機で青信号が実際には緑に見えることが多いのは？", listOf("日本語で緑を青と呼ぶ歴史があるから", "故障を防ぐため", "鳥に見えないため", "電気代を下げるため"), 0, "日本語では古くから緑色を含む範囲を『青』と表現してきました。"),
        q("a08", "歴史・文化", Interest.HISTORY, Difficulty.INTERMEDIATE, "鉛筆の芯に鉛は入っている？", listOf("大量に入っている", "少量だけ入っている", "入っていない", "高級品だけ入っている"), 2, "鉛筆の芯は主に黒鉛と粘土で作られ、鉛は使われていません。"),
        q("a09", "食べ物・キッチン", Interest.FOOD, Difficulty.INTERMEDIATE, "ハチミツが腐りにくい主な理由は？", listOf("水分が少なく糖度が高い", "必ず冷蔵される", "塩が多い", "酸素を作る"), 0, "糖度が高く水分が少ない環境では、多くの微生物が増殖しにくくなります。"),
        q("a10", "生き物の意外", Interest.NATURE, Difficulty.ADVANCED, "タコの心臓はいくつ？", listOf("1つ", "2つ", "3つ", "8つ"), 2, "タコには全身へ送る心臓が1つ、えらへ送る心臓が2つあります。"),
        q("a11", "家の中の科学", Interest.SCIENCE, Difficulty.INTERMEDIATE, "金属のドアノブが木より冷たく感じるのは？", listOf("金属が熱を速く奪うから", "金属の温度が必ず低いから", "色が暗いから", "磁力があるから"), 0, "同じ室温でも、熱伝導率の高い金属は手の熱を速く奪います。"),
        q("a12", "エンタメ", Interest.ENTERTAINMENT, Difficulty.BEGINNER, "映画のエンドロールで最後まで残る人が多い理由の一つは？", listOf("追加映像への期待", "照明が消えるから", "席が動くから", "音声が止まるから"), 0, "作品によってはクレジット後に追加シーンが用意されています。")
    )

    /**
     * Passes its arguments to Question by position in this order: id, locale, category, interest,
     * scope, difficulty, prompt, choices, answer, explanation. Several of these are Strings, so
     * reordering Question's parameters would assign values to the wrong fields without a compile
     * error.
     */
    private fun q(id: String, category: String, interest: Interest, difficulty: Difficulty, prompt: String, choices: List<String>, answer: Int, explanation: String) = Question(
        id, JAPANESE_LOCALE, category, interest, TopicScope.GLOBAL, difficulty, prompt, choices, answer, explanation
    )
}

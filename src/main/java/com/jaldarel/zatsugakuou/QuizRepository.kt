/*
 * Talks to a JSON HTTP API on IO threads: it loads quiz questions for a set of interests, posts an
 * answer attempt, and checks for an app update notice. Each public suspend function wraps its work
 * in runCatching, so a network, HTTP-status or parse failure becomes null (or is dropped, for the
 * attempt post) instead of reaching the caller. Reads go through the shared get helper, which
 * needs a 200 status. Every request resolves the base URL afresh and uses the same timeout.
 */
package com.jaldarel.zatsugakuou

import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

object QuizRepository {
    /**
     * Milliseconds, used for both the connect and the read timeouts.
     */
    private const val TIMEOUT = 12000

    // Read at each call, so a setting can point the app at another server.
    private fun baseUrl() = System.getProperty("quiz.api.base.url") ?: BuildConfig.QUIZ_API_BASE_URL

    /**
     * Null covers a failed request, a body without a questions array, and no question passing the
     * locale filter, so callers cannot tell these apart.
     */
    suspend fun fetchQuestions(interests: Set<Interest>): List<Question>? = withContext(Dispatchers.IO) {
        runCatching {
            val params = buildString {
                append("locale=")
                append(URLEncoder.encode("ja-JP", "UTF-8"))
                // With no interests the parameter is omitted; two interests with apiValues a and b
                // send "a%2Cb".
                if (interests.isNotEmpty()) {
                    append("&interests=")
                    append(URLEncoder.encode(interests.joinToString(",") { it.apiValue }, "UTF-8"))
                }
            }
            val body = get("${baseUrl()}/api/questions?$params")
            // Questions with no locale code are kept along with the ja-JP ones.
            val array = JSONObject(body).getJSONArray("questions")
            (0 until array.length())
                .map { Question.fromJson(array.getJSONObject(it)) }
                .filter { it.localeCode == null || it.localeCode == "ja-JP" }
                .takeIf { it.isNotEmpty() }
        }.getOrNull()
    }

    suspend fun submitAttempt(questionId: String, selectedAnswerIndex: Int) {
        withContext(Dispatchers.IO) {
            runCatching {
                val payload = JSONObject()
                    .put("questionId", questionId)
                    .put("selectedAnswerIndex", selectedAnswerIndex)
                    .toString()
                (URL("${baseUrl()}/api/attempts").openConnection() as HttpURLConnection).run {
                    requestMethod = "POST"
                    connectTimeout = TIMEOUT
                    readTimeout = TIMEOUT
                    doOutput = true
                    setRequestProperty("Content-Type", "application/json")
                    try {
                        outputStream.use { it.write(payload.toByteArray()) }
                        // Reading the reply waits for the server; an error status throws here, and
                        // runCatching discards the exception.
                        inputStream.use { it.readBytes() }
                    } finally {
                        disconnect()
                    }
                }
            }
        }
    }

    suspend fun fetchUpdate(): UpdateNotice? = withContext(Dispatchers.IO) {
        runCatching {
            val body = get("${baseUrl()}/api/app-update?locale=ja-JP&platform=android")
            val json = JSONObject(body)
            // A notice needs both the enabled flag and a non-blank store URL; a missing
            // latestVersion throws, which also gives null.
            if (!json.optBoolean("enabled")) return@runCatching null
            val storeUrl = json.optString("googlePlayUrl")
            if (storeUrl.isBlank()) return@runCatching null
            UpdateNotice(
                latestVersion = json.getString("latestVersion"),
                minimumVersion = json.optString("minimumVersion", "1.0.0"),
                title = json.optString("title", "Update"),
                message = json.optString("message"),
                storeUrl = storeUrl
            )
        }.getOrNull()
    }

    private fun get(url: String): String {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.connectTimeout = TIMEOUT
        connection.readTimeout = TIMEOUT
        connection.setRequestProperty("Accept", "application/json")
        try {
            // The IllegalStateException from check is caught by the caller's runCatching.
            check(connection.responseCode == 200) { "HTTP ${connection.responseCode}" }
            return connection.inputStream.bufferedReader().use { it.readText() }
        } finally {
            connection.disconnect()
        }
    }
}

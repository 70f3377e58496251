package com.cytevel.delivery.customer

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.ComposeTimeoutException
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import com.cytevel.stubs.StubServers
import com.cytevel.stubs.keystore.LocalKeyStoreProvider
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.rules.TestRule

/** The app as a user meets it: the replacement servers in-process (fresh seed), then MainActivity on the real Hilt graph. */
object AppHarness {
    const val CUSTOMER = "customer@cytevel.test"
    const val PASSWORD = "secret123"

    /** [setUp] runs on the fresh servers before the app starts, e.g. to put the server in a state the start meets. */
    fun servers(setUp: () -> Unit = {}): TestRule = object : ExternalResource() {
        override fun before() {
            LocalKeyStoreProvider.install()
            StubServers.start().reset()
            setUp()
        }
    }

    fun app() = createAndroidComposeRule<MainActivity>()

    fun chain(app: TestRule, setUp: () -> Unit = {}): TestRule = RuleChain.outerRule(servers(setUp)).around(app)
}

typealias AppRule = AndroidComposeTestRule<*, MainActivity>

/** Waits (network included) until a node with this text shows. */
fun AppRule.waitForText(text: String, substring: Boolean = false, timeoutMillis: Long = 20_000) {
    try {
        waitUntil(timeoutMillis) { onAllNodes(hasText(text, substring = substring)).fetchSemanticsNodes().isNotEmpty() }
    } catch (e: ComposeTimeoutException) {
        throw AssertionError("\"$text\" never showed; the screen reads ${screenText()}", e)
    }
}

/** Scrolls the (first) scrollable list that holds it until a node with this text is composed and shown. */
fun AppRule.scrollToText(text: String) {
    waitUntil(20_000) { onAllNodes(hasScrollToNodeAction()).fetchSemanticsNodes().isNotEmpty() }
    onAllNodes(hasScrollToNodeAction())[0].performScrollToNode(hasText(text))
}

/** Signs in from Home the way a user does: Account tab, Log in, the two fields, submit; waits for the signed-in Account. */
fun AppRule.signIn(login: String = AppHarness.CUSTOMER, password: String = AppHarness.PASSWORD) {
    waitForText("Account")
    onAllNodes(hasText("Account"))[0].performClick()
    waitForText("Log in")
    onAllNodes(hasText("Log in"))[0].performClick()
    waitUntil(10_000) { onAllNodes(hasTestTag("login_field")).fetchSemanticsNodes().isNotEmpty() }
    onNode(hasTestTag("login_field")).performTextInput(login)
    onNode(hasTestTag("password_field")).performTextInput(password)
    onNode(hasTestTag("login_submit")).performClick()
    waitUntil(20_000) { onAllNodes(hasTestTag("login_field")).fetchSemanticsNodes().isEmpty() }
}

/** Every text on screen, in tree order: what a user reads. */
fun AppRule.screenText(): List<String> =
    onAllNodes(SemanticsMatcher("has text") { SemanticsProperties.Text in it.config }, useUnmergedTree = true)
        .fetchSemanticsNodes().flatMap { node -> node.config[SemanticsProperties.Text].map { it.text } }

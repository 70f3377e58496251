// The start command (not a stand-in): starts the replacement servers on localhost, then runs the app's MainActivity
// under Robolectric (the phone here) through the real Hilt graph, prints what Home shows, writes a screenshot when
// Robolectric's native graphics allow, and then takes the operator console (StubServers.command), printing the screen
// again after each command. Run it with the README's start command.
package com.cytevel.stubs

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import com.cytevel.delivery.customer.MainActivity
import com.cytevel.stubs.keystore.LocalKeyStoreProvider
import java.io.File
import kotlin.system.exitProcess
import org.junit.Rule
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

object Start {
    @JvmStatic
    fun main(args: Array<String>) {
        val result = JUnitCore.runClasses(StartApp::class.java)
        result.failures.forEach { println(it.trace) }
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    init {
        LocalKeyStoreProvider.install()
        StubServers.start()
    }

    @get:Rule
    val app = createAndroidComposeRule<MainActivity>()

    @Test
    fun run() {
        app.waitUntil(30_000) { app.onAllNodes(hasText("Categories")).fetchSemanticsNodes().isNotEmpty() }
        printScreen()
        // The activity's window drawn into a bitmap by Robolectric's native graphics (captureToImage times out here).
        runCatching {
            val view = app.activity.window.decorView
            Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
        }
            .onSuccess { bitmap ->
                val png = File("target/start-home.png")
                png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                println("screenshot: ${png.absolutePath}")
            }.onFailure { println("no screenshot here: ${it.message}") }
        StubServers.command("help")?.let(::println)
        for (line in System.`in`.bufferedReader().lineSequence()) {
            if (line.trim() in setOf("quit", "exit")) break
            StubServers.command(line)?.let(::println)
            Thread.sleep(1500)
            printScreen()
        }
        StubServers.stop()
    }

    private fun printScreen() {
        app.waitForIdle()
        val texts = app.onAllNodes(SemanticsMatcher("has text") { SemanticsProperties.Text in it.config }, useUnmergedTree = true)
            .fetchSemanticsNodes().flatMap { node -> node.config[SemanticsProperties.Text].map { it.text } }
        println("── screen ──\n" + texts.joinToString(" | "))
    }
}

package com.bu.taociguan.app

import android.os.Looper
import com.bu.taociguan.app.model.UserEntity
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.internal.bytecode.InstrumentationConfiguration
import stub.backend.StubBackend
import java.time.Duration

/** Keeps the stub backend out of Robolectric's sandboxes, so every test class shares the one server. */
class AppRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration =
        InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
            .doNotAcquirePackage("stub.backend").build()
}

/** Base of the app's tests: the stub backend runs with its seed data, and nobody is logged in. */
@RunWith(AppRunner::class)
abstract class AppTest {
    @Before
    fun startBackend() {
        StubBackend.start()
        StubBackend.reset()
        UserManager.logout()
    }

    /** Runs the main looper while background work goes on, until [done] holds. */
    fun waitUntil(timeoutMs: Long = 10000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            if (System.currentTimeMillis() > end) fail("timed out")
            Thread.sleep(20)
        }
    }

    /** Runs the main looper for [ms] of real time. */
    fun idleFor(ms: Long) {
        val end = System.currentTimeMillis() + ms
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
    }

    /** Logs in as the WeChat user of [code], as the app saves a login. */
    fun login(code: String = "wx-test"): UserEntity {
        val token = StubBackend.wxLogin(code)
        val user = UserEntity().apply {
            user_id = token["user_id"].toString()
            access_token = token["access_token"].toString()
            username = token["username"]?.toString()
        }
        UserManager.save(user)
        return user
    }
}

/** Runs the main looper with its clock moving (animations, delays) for [ms], or until [done] holds. */
fun runClock(ms: Long = 10000, done: (() -> Boolean)? = null) {
    val end = System.currentTimeMillis() + ms
    var met = false
    while (!met && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(10)
        met = done?.invoke() == true
    }
    if (done != null) assertTrue("timed out", met)
}

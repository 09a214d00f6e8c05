/*
 * Forwards straight to MainActivity and finishes itself, so the splash screen is not left on the
 * back stack.
 */
package com.app.snailrun.home

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MainActivity.start(this)
        finish()
    }
}

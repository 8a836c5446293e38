// Stand-in for the VPN engine: its profile database, a SQLite database of the app.
package com.github.shadowsocks.database

import android.app.Application
import android.content.ContentValues
import android.content.Context
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import app.engine.core.database.ProxyProfile
import app.vpn.core.AppContainer

object PrivateDatabase {
    private class Helper(context: Context) : SQLiteOpenHelper(context, "profile.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL("CREATE TABLE Profile (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, " +
                    "host TEXT NOT NULL, remotePort INTEGER NOT NULL, password TEXT NOT NULL, method TEXT NOT NULL)")
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
    }

    private var helper: Helper? = null
    private var helperApp: Application? = null

    // Opened for the current application: a new one (a new test) gets its own database.
    @Synchronized private fun db(): SQLiteDatabase {
        val app = AppContainer.app
        if (helper == null || helperApp !== app) {
            helper?.close()
            helper = Helper(app)
            helperApp = app
        }
        return helper!!.writableDatabase
    }

    class ProfileDao {
        fun get(id: Long): ProxyProfile? =
            db().query("Profile", null, "id = ?", arrayOf(id.toString()), null, null, null).use { c ->
                if (!c.moveToFirst()) null else ProxyProfile().apply {
                    this.id = c.getLong(c.getColumnIndexOrThrow("id"))
                    name = c.getString(c.getColumnIndexOrThrow("name"))
                    host = c.getString(c.getColumnIndexOrThrow("host"))
                    remotePort = c.getInt(c.getColumnIndexOrThrow("remotePort"))
                    password = c.getString(c.getColumnIndexOrThrow("password"))
                    method = c.getString(c.getColumnIndexOrThrow("method"))
                }
            }

        fun isNotEmpty(): Boolean = DatabaseUtils.queryNumEntries(db(), "Profile") > 0

        /** Inserts the profile (its id is ignored) and returns the new row's id. */
        fun create(profile: ProxyProfile): Long = db().insertOrThrow("Profile", null, ContentValues().apply {
            put("name", profile.name)
            put("host", profile.host)
            put("remotePort", profile.remotePort)
            put("password", profile.password)
            put("method", profile.method)
        })
    }

    val profileDao = ProfileDao()
}

/*
 * Keeps a local SQLite record of device registrations, where each row links an Android ID and
 * device details to a token and a timestamp. The database is opened lazily through
 * readableDatabase or writableDatabase. The two lookups report whether an Android ID or a token
 * already has a row, and insertDeviceData adds a row using bound parameters. No column is unique,
 * so duplicate IDs or tokens are avoided only if callers run the checks before inserting.
 */
package com.belnenor.cagueta

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log

class DBHelper(context: Context) : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    companion object {
        private const val DATABASE_NAME = "tokens.db"
        private const val DATABASE_VERSION = 2
    }

    override fun onCreate(db: SQLiteDatabase) {
        // Criação da tabela de dados do dispositivo, incluindo o token
        val createDeviceDataTable = """
            CREATE TABLE IF NOT EXISTS device_data (
                id INTEGER PRIMARY KEY AUTOINCREMENT,
                android_id TEXT NOT NULL,
                device_id TEXT NOT NULL,
                app_version TEXT NOT NULL,
                device_model TEXT NOT NULL,
                token TEXT NOT NULL,
                timestamp TEXT NOT NULL
            )
        """
        db.execSQL(createDeviceDataTable)
        Log.i("DBHelper", "Tabela device_data criada com sucesso")
    }

    /**
     * Any version change drops the table, so every stored registration and token is lost and the
     * table is recreated empty.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL("DROP TABLE IF EXISTS device_data")
        onCreate(db)
        Log.i("DBHelper", "Tabela device_data atualizada com sucesso")
    }

    fun isDeviceRegistered(androidId: String): Boolean {
        val db: SQLiteDatabase = readableDatabase
        val query = "SELECT 1 FROM device_data WHERE android_id = ? LIMIT 1"
        val cursor: Cursor = db.rawQuery(query, arrayOf(androidId))

        // With LIMIT 1 the count is always 0 or 1, because the query only tests whether a row
        // exists.
        val isRegistered = cursor.count > 0
        cursor.close()
        Log.i("DBHelper", "Dispositivo registrado localmente: $isRegistered")
        return isRegistered
    }

    fun isTokenUsed(token: String): Boolean {
        val db: SQLiteDatabase = readableDatabase
        val query = "SELECT 1 FROM device_data WHERE token = ? LIMIT 1"
        val cursor: Cursor = db.rawQuery(query, arrayOf(token))

        val isUsed = cursor.count > 0
        cursor.close()
        Log.i("DBHelper", "Token já está em uso: $isUsed")
        return isUsed
    }

    /**
     * All six values are bound rather than concatenated, and every column is NOT NULL. If the
     * statement fails, execSQL throws SQLException to the caller.
     */
    fun insertDeviceData(androidId: String, deviceId: String, appVersion: String, deviceModel: String, token: String, timestamp: String) {
        val db: SQLiteDatabase = writableDatabase
        val insertQuery = "INSERT INTO device_data (android_id, device_id, app_version, device_model, token, timestamp) VALUES (?, ?, ?, ?, ?, ?)"
        db.execSQL(insertQuery, arrayOf(androidId, deviceId, appVersion, deviceModel, token, timestamp))
        Log.i("DBHelper", "Dados do dispositivo inseridos localmente com sucesso")
    }
}

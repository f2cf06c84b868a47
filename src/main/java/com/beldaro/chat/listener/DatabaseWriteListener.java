/*
 * Told once a write to the database has finished successfully.
 */
package com.beldaro.chat.listener;

public interface DatabaseWriteListener {
	void onDatabaseWriteSuccess();
}

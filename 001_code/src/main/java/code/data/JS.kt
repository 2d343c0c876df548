package code.data

/**
 * The script the backend hands out at start (script/init).
 */
class JS

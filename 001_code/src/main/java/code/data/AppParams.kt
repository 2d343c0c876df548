package code.data

/**
 * The app's configuration from the backend (app-configurations).
 */
class AppParams

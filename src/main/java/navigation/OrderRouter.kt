package navigation

/**
 * Router of the issue order screen.
 */
interface OrderRouter

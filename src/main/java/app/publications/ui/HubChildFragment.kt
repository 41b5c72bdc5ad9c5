package app.publications.ui

/**
 * Marks a fragment that the local-store hub pushes onto its own stack.
 */
interface HubChildFragment

package io.jalbetix.androidsdk.publication

/**
 * A string given either once for all languages or per language; LocalizedStringAdapter reads and
 * writes both forms.
 */
sealed class LocalizedString

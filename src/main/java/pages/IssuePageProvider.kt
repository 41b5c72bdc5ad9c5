/*
 * Holds an Issue, possibly null, in a field that Java reads directly.
 */
package pages

import app.download2.Issue

class IssuePageProvider(@JvmField val issue: Issue?)

/*
 * Turns the attributes of a starting XML element into a model object, with kind choosing the
 * shape. Kind 0 adds a subscription named after the owning Service to a list, and kind 1 appends
 * an IssuePage for the target issue to the owner PageParser's pages. Any other value parses issue
 * date info through a Holder into a list. Owner and target are cast on every call, so they must
 * match the kind given at construction.
 */
package app.subscriptions

import android.sax.StartElementListener
import app.api.IssueApi
import app.connection.Holder
import app.issue2.IssueContents
import app.issue2.IssuePage
import app.issue2.PageRect
import app.pagexml.PageParser
import app.subscription2.IxnoTorSubscription
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import org.xml.sax.Attributes

/** Element start listener shared by several parsers; [kind] selects which element is handled. */
class ElementHandler
    internal constructor(private val owner: Any, private val target: Any, private val kind: Int) :
        StartElementListener {
    override fun start(attributes: Attributes) {
        when (this.kind) {
            0 -> {
                // A missing or non-numeric item-id makes toLong throw, and the exception leaves
                // the list unchanged.
                val str = attributes.getValue("item-id")
                val str2 = attributes.getValue("cid")
                val str3 = attributes.getValue("title")
                val str4 = attributes.getValue("country")
                val str5 = attributes.getValue("language")
                val name = (owner as Service).getName()
                (this.target as MutableList<IxnoTorSubscription?>).add(
                    IxnoTorSubscription(
                        str.toLong(),
                        name,
                        str2,
                        str3,
                        str4,
                        str5
                    )
                )
            }
            1 -> {
                val pageParser = owner as PageParser
                val issue = target as IssueContents
                // The page list is created on the first page element, so a parser that sees none
                // keeps pages null.
                if (pageParser.pages == null) {
                    pageParser.pages = ArrayList<Any?>()
                }
                val issuePage = IssuePage()
                issuePage.issue = issue
                issuePage.pageIndex = attributes.getValue("PageNumber").toInt()
                issuePage.displayNumber = attributes.getValue("PageName")
                issuePage.sectionName = attributes.getValue("Section")
                // Bounds start at the origin: W=1200 and H=1600 give "0 0 1200 1600" for
                // PageRect.parse.
                issuePage.bounds =
                    PageRect.parse(
                        "0 0 " + attributes.getValue("W")
                            .toString() + ' ' + attributes.getValue("H")
                    )
                // A value such as "100,200,400" is stored as [100, 200, 400] in pageNumbers; an
                // empty or non-integer entry makes toInt throw, and the page is not added.
                val value = attributes.getValue("ZoomScales")
                val strArr2: Array<String> = value.split(",").toTypedArray()
                val iArr = IntArray(strArr2.size)
                for (i in strArr2.indices) {
                    iArr[i] = strArr2[i].toInt()
                }
                issuePage.pageNumbers = iArr
                pageParser.pages?.add(issuePage)
            }
            else -> {
                val context = owner as Holder<IssueDateInfo>
                val list = this.target as MutableList<IssueDateInfo?>
                // A fresh IssueDateInfo goes into the holder before parsing so each element gets
                // its own object; the list receives whatever the holder holds after the call.
                context.value = IssueDateInfo()
                IssueApi.parseIssueAttributes(
                    context,
                    attributes,
                )
                list.add(context.value)
            }
        }
    }
}

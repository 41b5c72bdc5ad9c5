package choices

import android.app.Dialog
import android.content.Context
import choicedata.ChoiceSet

/** The dialog an action sheet opens with its choices. */
class ChoiceDialog(context: Context, @JvmField val choices: ChoiceSet) : Dialog(context)

/*
 * A marker interface with no members; ChoiceDialog holds one as its choices.
 */
package choicedata

interface ChoiceSet

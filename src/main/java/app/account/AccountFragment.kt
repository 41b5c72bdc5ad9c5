package app.account

import app.reading.fragments.BaseController

/**
 * The account screen FragmentFactory.createExitFragment opens (always without arguments); its
 * callers use only what BaseController gives it, such as TaskRunnable's sign-in alert.
 */
class AccountFragment : BaseController()

/*
 * A view model bound to LoginNavigator that adds nothing to BaseViewModel.
 */
package com.norlefen.resbird.ui.login

import com.norlefen.resbird.ui.base.BaseViewModel

class LoginViewModel : BaseViewModel<LoginNavigator>()

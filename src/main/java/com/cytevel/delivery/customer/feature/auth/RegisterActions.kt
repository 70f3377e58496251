package com.cytevel.delivery.customer.feature.auth

/** Callbacks of the stateless register form. */
class RegisterActions(
    val onNameChange: (String) -> Unit,
    val onEmailChange: (String) -> Unit,
    val onPhoneChange: (String) -> Unit,
    val onPasswordChange: (String) -> Unit,
    val onConfirmationChange: (String) -> Unit,
    val onAcceptTermsChange: (Boolean) -> Unit,
    val onSubmit: () -> Unit,
    val onBack: () -> Unit,
    val onLogin: () -> Unit,
    val onOpenTerms: () -> Unit,
    val onOpenPrivacy: () -> Unit,
)

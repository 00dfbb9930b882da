/*
 * Wraps androidx BiometricPrompt in a process-wide singleton limited to BIOMETRIC_STRONG
 * authenticators. The support checks query BiometricManager with the application context.
 * initBiometricPrompt must run before authenticate, which throws IllegalStateException otherwise.
 * The prompt and its info are shared, so each init replaces the previous activity and callback.
 */
package rendatro.cn.utils

import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.belvelor.framework.utils.AppUtils

object BiometricPromptHelper {
    private lateinit var biometricPrompt: BiometricPrompt
    private lateinit var promptInfo: BiometricPrompt.PromptInfo

    /**
     * This also returns true when strong biometrics exist but none are enrolled, so true does not
     * mean authentication can succeed now. Every other status, such as no hardware, gives false.
     */
    fun isBiometricSupported(): Boolean {
        val biometricManager = BiometricManager.from(AppUtils.getApplication())
        val canAuthenticate = biometricManager.canAuthenticate(
            BiometricManager.Authenticators.BIOMETRIC_STRONG
        )
        return when (canAuthenticate) {
            BiometricManager.BIOMETRIC_SUCCESS -> true
            BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> true
            else -> false
        }
    }

    /**
     * Returns the raw status code, so callers can tell apart the cases that isBiometricSupported
     * merges.
     */
    fun biometricSupportState(): Int {
        val biometricManager = BiometricManager.from(AppUtils.getApplication())
        return biometricManager.canAuthenticate(
            BiometricManager.Authenticators.BIOMETRIC_STRONG
        )
    }

    fun initBiometricPrompt(
        activity: FragmentActivity,
        title: String,  subtitle : String, description : String, negativeButtonText: String,
        callback: BiometricPrompt.AuthenticationCallback
    ) {
        // Authentication callbacks are delivered on the main thread.
        val executor = ContextCompat.getMainExecutor(AppUtils.getApplication())
        biometricPrompt = BiometricPrompt(activity, executor, callback)

        // A negative button text is required here because device credential is not among the
        // allowed authenticators.
        promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle(title)
            .setSubtitle(subtitle)
            .setDescription(description)
            .setNegativeButtonText(negativeButtonText)
            .setAllowedAuthenticators(
                BiometricManager.Authenticators.BIOMETRIC_STRONG
            )
            .build()

    }

    /**
     * This has no initialization check. Calling it before initBiometricPrompt throws
     * UninitializedPropertyAccessException from the lateinit field.
     */
    fun disBiometricPromptHelper() {
        biometricPrompt.cancelAuthentication()
    }

    fun authenticate() {
        if (!BiometricPromptHelper::biometricPrompt.isInitialized || !BiometricPromptHelper::promptInfo.isInitialized) {
            throw IllegalStateException("BiometricPromptHelper is not initialized. Call initBiometricPrompt first.")
        }
        biometricPrompt.authenticate(promptInfo)
    }
}

/*
 * Holds the login form's state and runs the login through AuthRepository. Each state is a fresh
 * LoginUiState, so every transition resets the fields it doesn't set.
 */
package za.co.brivolia.kitchen.ui.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import za.co.brivolia.kitchen.data.repository.AuthRepository

data class LoginUiState(
    val isLoading: Boolean = false,
    val error: String? = null,
    val loggedIn: Boolean = false
)

@HiltViewModel
class LoginViewModel @Inject constructor(
    private val authRepository: AuthRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(LoginUiState())
    val uiState: StateFlow<LoginUiState> = _uiState

    fun login(email: String, password: String) {
        _uiState.value = LoginUiState(isLoading = true)
        viewModelScope.launch {
            // Only the email is trimmed; the password goes as typed. A failure without a message
            // shows "Login failed".
            authRepository.login(email.trim(), password)
                .onSuccess { _uiState.value = LoginUiState(loggedIn = true) }
                .onFailure { e -> _uiState.value = LoginUiState(error = e.message ?: "Login failed") }
        }
    }
}

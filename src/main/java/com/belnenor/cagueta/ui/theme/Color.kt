/*
 * Fixed colours for the main screen's background, buttons and text.
 */
package com.belnenor.cagueta.ui.theme

import androidx.compose.ui.graphics.Color

// The same as the colour resources batman_yellow and black.
val BatmanYellow = Color(0xFFFFD700)
val Black = Color(0xFF000000)

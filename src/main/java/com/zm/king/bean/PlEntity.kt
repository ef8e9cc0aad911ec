/*
 * One quote of the quote list, holding only its text.
 */
package com.zm.king.bean

data class PlEntity(val content: String)

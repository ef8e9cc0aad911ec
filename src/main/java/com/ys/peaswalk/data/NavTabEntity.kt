package com.ys.peaswalk.data

/** One tab of the main screen: its title and the route of its page. */
data class NavTabEntity(val title: String, val path: String)

// Stand-in for com.google.firebase.ktx.Firebase (Firebase common KTX): the receiver object of the
// Firebase.<product> extension properties.
package com.google.firebase.ktx

object Firebase

/*
 * Result of a grab attempt, with ALREADY_GRABBED kept separate from a general FAILED.
 */
package com.garnorio.app.domain.model

enum class GrabOutcome { SUCCESS, ALREADY_GRABBED, FAILED }

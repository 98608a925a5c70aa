package com.valvobex.jbox2d

/**
 * What a PhysicsView draws with; the view casts it back to its concrete renderer (BoxRenderer).
 */
interface Renderer

package requesttree

/**
 * Marks an object that stands for a node of the image-request tree (a fragment's request node,
 * printed as `{fragment=...}`). Callers only use it as a type; no lookup goes through it.
 */
interface RequestTreeNode

// Placeholder for the Cocos engine's jsb-builtin.js: the engine's own file can't be had here.

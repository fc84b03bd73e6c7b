package com.sydato.util.eventbus

class CurrentUserUpdatedEvent

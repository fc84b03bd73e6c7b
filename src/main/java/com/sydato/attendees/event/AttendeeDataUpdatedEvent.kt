package com.sydato.attendees.event

class AttendeeDataUpdatedEvent

package com.belnenor.cagueta

data class Placa1Body(
    val license_plate: String,
    val brand: String,
    val registration_number: String,
    val year_of_manufacture: String,
    val chassis_number: String,
    val fuel_type: String,
    val vehicle_type: String,
    val specifications: String,
    val inclusion_date: String,
    val license_date: String,
    val movement_date: String,
    val model_year: String,
    val owner: String,
    val address: String,
    val number: String,
    val complement: String,
    val neighborhood: String,
    val postal_code: String,
    val cpf: String,
    val city: String,
    val state: String
)
